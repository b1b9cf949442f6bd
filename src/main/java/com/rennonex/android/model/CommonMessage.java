/*
 * Gathers app-wide settings and message texts: upload, welcome and instruction messages, sample
 * profile picture files, web and app version data, a phone number, the server time zone and a
 * multi-language flag. Only AndroidAppCurrentVersion has a getter; the rest have no accessor, and
 * some, such as iOSAppCurrentVersion and both ReportThankYou texts, are not printed by toString
 * either.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CommonMessage  implements IModel,Serializable { 

    private String UploadPhotoMessage;

    private String WebVersionMessage;

    private String CrimeReportInitTitle;

    private String CrimeReportInitContent;

    private String PolicePhone;

    /**
     * A primitive boolean, so it reads false whenever no value was supplied, while the String
     * fields stay null instead.
     */
    private boolean IsMultiLanguageSupport;

    private String Status;

    private String ProfilePictureGoodSampleFile2;

    private String ProfilePictureGoodSampleFile;

    private String WelcomeScreenMessage;
    private String ServerTimeZone;

    private String WebVersionURL;

    private String ProfilePictureBadSampleFile2;

    private String ProfilePictureBadSampleFile;

    private String ProfilePictureInstruction;

    private String iOSAppCurrentVersion;

    private String AddDeviceTandCContent;

    private String InvitationsMessageContent;

    /**
     * Kept as text, so any comparison with another version has to parse it first, because String
     * ordering puts "10" before "9".
     */
    private String AndroidAppCurrentVersion;

    private String ReportThankYouMessage;
    private String ReportThankYouMessage2;

    public String getAndroidAppCurrentVersion(){
        return AndroidAppCurrentVersion;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [UploadPhotoMessage = "+UploadPhotoMessage+", WebVersionMessage = "+CrimeReportInitTitle+", CrimeReportInitTitle = "+CrimeReportInitContent+", CrimeReportInitContent = "+PolicePhone+", PolicePhone = "+IsMultiLanguageSupport+", IsMultiLanguageSupport = "+WebVersionMessage+", Status = "+Status+", ProfilePictureGoodSampleFile2 = "+ProfilePictureGoodSampleFile2+", ProfilePictureGoodSampleFile = "+ProfilePictureGoodSampleFile+", WelcomeScreenMessage = "+WelcomeScreenMessage+", WebVersionURL = "+WebVersionURL+", ProfilePictureBadSampleFile2 = "+ProfilePictureBadSampleFile2+", ServerTimeZone = "+ServerTimeZone+", ProfilePictureBadSampleFile = "+ProfilePictureBadSampleFile+", ProfilePictureInstruction = "+ProfilePictureInstruction+", AndroidAppCurrentVersion = "+AndroidAppCurrentVersion+"]";
    }
}
