package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Holds one profile as twenty-nine string fields: location ids and names, contact details,
 * coordinates, header and content texts in two variants, image file names and flags. Every value,
 * including Latitude, Longitude and IsFeatured, is kept as text, so a caller that wants a number
 * or a boolean must parse it. The class has no getters, and nothing in it assigns the fields.
 */
public class Profile implements IModel, Serializable {
    private String CityId;

    private String Phone;

    private String AreaId;

    private String RegisterDateTime;

    private String Header2;

    private String Area;

    private String Code;

    private String FacebookURL;

    private String OriginalThumbFileName;

    private String Address2;

    private String Header;

    private String StateId;

    private String Latitude;

    private String Content;

    private String Title2;

    private String Website;

    private String Content2;

    private String IsFeatured;

    private String ProfileId;

    private String Country;

    private String Title;

    private String City;

    private String State;

    private String Email;

    private String FileName;

    private String Address;

    private String ThumbFileName;

    private String CountryId;

    private String Longitude;

    @Override
    public String toString() {
        // Prints all twenty-nine fields in declaration order; any field that was never set appears
        // as null.
        return "ClassPojo [CityId = " + CityId + ", Phone = " + Phone + ", AreaId = " + AreaId + ", RegisterDateTime = " + RegisterDateTime + ", Header2 = " + Header2 + ", Area = " + Area + ", Code = " + Code + ", FacebookURL = " + FacebookURL + ", OriginalThumbFileName = " + OriginalThumbFileName + ", Address2 = " + Address2 + ", Header = " + Header + ", StateId = " + StateId + ", Latitude = " + Latitude + ", Content = " + Content + ", Title2 = " + Title2 + ", Website = " + Website + ", Content2 = " + Content2 + ", IsFeatured = " + IsFeatured + ", ProfileId = " + ProfileId + ", Country = " + Country + ", Title = " + Title + ", City = " + City + ", State = " + State + ", Email = " + Email + ", FileName = " + FileName + ", Address = " + Address + ", ThumbFileName = " + ThumbFileName + ", CountryId = " + CountryId + ", Longitude = " + Longitude + "]";
    }
}
