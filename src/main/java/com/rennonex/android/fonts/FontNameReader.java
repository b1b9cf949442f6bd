/*
 * Reads a font file's header and table directory from disk to find its name table, then returns
 * the string of the first name record with nameID 4 and platformID 1 whose bytes fit inside that
 * table. The open RandomAccessFile lives in a field so the small big-endian read helpers can share
 * it. readFamilyName opens it, and its finally block closes and clears it, which lets one reader
 * be reused for many paths. An unsupported header, missing record, short read or I/O error gives
 * null.
 */
package com.rennonex.android.fonts;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FontNameReader {
    private RandomAccessFile file = null;

    public String readFamilyName(String path) {
        try {
            file = new RandomAccessFile(path, "r");

            // read the header tag
            int sfntVersion = readInt();
            // Only these two sfntVersion values are accepted; anything else returns null before
            // the table directory is read.
            if (sfntVersion != 0x74727565 && sfntVersion != 0x00010000) {
                return null;
            }

            // find the table
            int numTables = readUnsignedShort();
            // Three more header fields after numTables are skipped, leaving the file at the first
            // 16-byte table record: tag, an unused value, offset and length.
            readUnsignedShort();
            readUnsignedShort();
            readUnsignedShort();
            for (int i = 0; i < numTables; i++) {
                int tag = readInt();
                readInt();
                int offset = readInt();
                int length = readInt();

                // the 'name' table
                if (tag == 0x6E616D65) {
                    // load the table
                    byte[] buf = new byte[length];
                    // The offset is absolute within the file, so seeking there reads the whole
                    // table into buf; a short read throws and ends in null.
                    file.seek(offset);
                    readFully(buf);

                    // read the name table
                    //  Offset Name    Length
                    //  0 format  2 bytes
                    //  2 count   2 bytes
                    //  4 stringOffset  2 bytes
                    int count = readUnsignedShortAt(buf, 2);
                    int stringOffset = readUnsignedShortAt(buf, 4);

                    // read each name record
                    //  Offset  Name   Length
                    //  0 platformID   2 bytes
                    //  2 encodingID   2 bytes
                    //  4 languageID   2 bytes
                    //  6 nameID   2 bytes
                    //  8 length   2 bytes
                    //  10  offset 2 bytes
                    for (int j = 0; j < count; j++) {
                        // Name records are 12 bytes each after the 6-byte header, so record j=2
                        // starts at 30 and its nameID is read at 36.
                        int nameRecordOffset = 6 + j * 12;
                        int platformID = readUnsignedShortAt(buf, nameRecordOffset);
                        int nameID = readUnsignedShortAt(buf, nameRecordOffset + 2 * 3);
                        if (nameID != 4) continue;
                        if (platformID != 1) continue;

                        int nameLength = readUnsignedShortAt(buf, nameRecordOffset + 4 * 2);
                        int nameOffset = readUnsignedShortAt(buf, nameRecordOffset + 5 * 2);
                        // Record offsets count from stringOffset: with stringOffset 100 and offset
                        // 20, the string starts at byte 120 of buf, and records falling outside
                        // buf are skipped.
                        nameOffset += stringOffset;
                        if (nameOffset < 0 || nameOffset + nameLength >= buf.length)
                            continue;
                        // The bytes are decoded with the platform default charset.
                        return new String(buf, nameOffset, nameLength);
                    }
                }

            }

            return null;
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                file = null;
            }
        }
        return null;
    }

    private int readUnsignedByte() throws IOException {
        return file.read() & 0xFF;
    }

    private int readUnsignedShort() throws IOException {
        // Big-endian: bytes 0x01 then 0x02 give 258.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    private int readInt() throws IOException {
        // Big-endian 32-bit value; a first byte of 0x80 or more yields a negative int.
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    private void readFully(byte[] b) throws IOException {
        // A single read call must fill the whole array, otherwise IOException is thrown and
        // readFamilyName returns null.
        if (file.read(b) != b.length) {
            throw new IOException();
        }
    }

    private int readUnsignedShortAt(byte[] array, int index) {
        // Reads big-endian from the in-memory table; an index past its end throws
        // ArrayIndexOutOfBoundsException out to the caller of readFamilyName.
        return ((array[index] & 0xFF) << 8) | (array[index + 1] & 0xFF);
    }
}
