/*
 * Collects one account holder's data under several naming schemes: member_, agnt_ and cust_
 * prefixed fields, capitalised profile fields such as FirstName and Address, account and token
 * values, phone book and training switches, and balance and package texts. Getters cover only the
 * capitalised profile fields, Token, MasterPin and a subset of member_ fields, and Token alone has
 * a setter. toString prints a selection of fields, and a nested Membership enum maps level names
 * to code strings.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class CustomerInfo  implements IModel, Serializable {
    private String member_fname;

    private String result;

    private String member_image;

    private String account_id;

    private String member_phone;

    private String volunteer;

    private String member_email;

    private String member_surname;

    private String msg;

    private String member_id;

    private String PhotoOriginalThumbFileName;

    private String group_name;

    private String country_title;

    private String city_title;

    private String state_title;

    private String ConversationInProgressCount;

    private String CountryId;

    private String agnt_phone;

    private String agnt_email;

    private String agnt_fname;

    private String image;

    private String agnt_id;

    private String agnt_accountid;

    private String agnt_surname;

    private String agnt_image;

    /**
     * id has package-private access, unlike every other field here, so any class in
     * com.rennonex.android.model can read or write it directly.
     */
    String id;

    /**
     * status and Status are two distinct fields because Java names are case-sensitive; merging
     * them into one name would not compile while both exist.
     */
    private String status;

    private String Status;

    private String cust_phone;

    private String cust_fname;

    private String cust_surname;

    private String cust_email;

    private String cust_accountid;

    private String cust_id;

    private String cust_image;

    private String member_ship;

    private String member_city;

    private String member_state;

    private String member_country;

    private String member_ref_code;

    private String member_code;

    private String member_group;

    private boolean DoLicenceSearch;

    private String CityId;

    private String AreaId;

    private String Business;

    private String Area;

    private String PhotoThumbFileName;

    private String LastName;

    private String Photo;

    private String City;

    private String DateOfBirth;

    private String State;

    private String Email;

    private String StateId;

    private String Address;

    private String FirstName;

    private String Title;

    private String Latitude;

    private String Longitude;

    private String Country;

    private String Phone;

    private String MasterPin;



    private String AccountId;

    private String error;

    private String Token;

    private String ServiceNumber;

    // Service Branch Id
    private String ServiceBranchId;
    // Service Branch
    private String ServiceBranch;

    /**
     * CheckStatusCredit and TrainingStatus are primitive ints, so they read 0 rather than null
     * when never set, and a caller cannot tell an explicit 0 from a missing value.
     */
    private int CheckStatusCredit;

    private String DeviceCredit;

    /**
     * IsLoggableAccount is a boxed Boolean that starts as false, while the three phone book flags
     * on the next line are boxed but start as null, so unboxing them in an if test throws
     * NullPointerException until a value is assigned.
     */
    private Boolean IsLoggableAccount = false;

    private Boolean IsEnablePhoneBook, IsEnablePhoneBookPhoto, IsEnablePhoneBookAutoSync;
    private String EnablePhoneBookPhotoExpiryDate;
    private boolean IsAnyDeviceActive;

    private int TrainingStatus;

    /**
     * Balance, price and package values are all Strings, so any sum or comparison needs parsing
     * first; none of them has a getter or appears in toString.
     */
    private String BalanceType;
    private String BalanceCore;
    private String Price;
    private String PackageId;
    private String Balance;

    private boolean PinValidation = false;
    /**
     * These three account status texts have no getter and are not printed by toString, so only
     * code inside this class can read them.
     */
    private String AccountStatusMessage, AccountStatusTitle, AccountStatus;
    private boolean TrainingRegistrationEnabled;

    public String getMasterPin() {
        return MasterPin;
    }

    public String getAccountId() { return AccountId; }

    public String getCountry() { return Country; }

    public String getPhone() { return Phone; }

    /**
     * Token is the only field with a setter, so it is the one value callers can replace after the
     * object is built; setToken stores the given reference, null included.
     */
    public String getToken() { return Token; }
    public void setToken(String token) { Token = token; }

    public String getLastName() { return LastName; }

    public String getPhoto() { return Photo; }

    public String getCity() { return City; }

    public String getDateOfBirth() {  return DateOfBirth; }

    public String getEmail() { return Email; }

    public String getFirstName() { return FirstName; }

    public String getMemberCode() { return member_code; }

    public String getMemberFname() { return member_fname; }

    public String getMemberPhone() { return member_phone;}

    public String getMemberEmail() { return member_email;}

    public String getMemberSurname() { return member_surname;}

    public String getMemberRefCode() { return member_ref_code;}

    @Override
    public String toString()
    {
        // Lists a chosen subset that ends at Longitude; Title and every field declared after
        // Longitude, such as Country, Phone, MasterPin, AccountId and Token, are not printed.
        return "ClassPojo [, member_fname = "+member_fname+", result = "+result+", member_image = "+member_image+", account_id = "+account_id+", member_phone = "+member_phone+", volunteer = "+volunteer+", member_email = "+member_email+", member_surname = "+member_surname+", msg = "+msg+", member_id = "+member_id+", PhotoOriginalThumbFileName = "+PhotoOriginalThumbFileName+", group_name = "+group_name+", country_title = "+country_title+", city_title = "+city_title+", state_title = "+state_title+", ConversationInProgressCount = "+ConversationInProgressCount+", CountryId = "+CountryId+", agnt_phone = "+agnt_phone+", agnt_email = "+agnt_email+", agnt_fname = "+agnt_fname+", image = "+image+", agnt_id = "+agnt_id+", agnt_accountid = "+agnt_accountid+", agnt_surname = "+agnt_surname+", id = "+id+", status = "+status+", Status = "+Status+", cust_phone = "+cust_phone+", cust_fname = "+cust_fname+", cust_surname = "+cust_surname+", image = "+image+", cust_email = "+cust_email+", cust_accountid = "+cust_accountid+", cust_id = "+cust_id+", member_ship = "+member_ship+", member_city = "+member_city+", member_state = "+member_state+", member_country = "+member_country+", member_ref_code = "+member_ref_code+", member_code = "+member_code+", DoLicenceSearch = "+DoLicenceSearch+", CityId = "+CityId+", AreaId = "+AreaId+", Business = "+Business+", Area = "+Area+", PhotoThumbFileName = "+PhotoThumbFileName+", LastName = "+LastName+", Photo = "+Photo+", City = "+City+", DateOfBirth = "+DateOfBirth+", State = "+State+", Email = "+Email+", StateId = "+StateId+", Address = "+Address+", FirstName = "+FirstName+", Latitude = "+Latitude+", Longitude = "+Longitude+"]";
    }

    // Membership level and its code
    public enum Membership {
        Free("0"), Standard("2"), Silver("3"), Premium("4");
        /**
         * name holds the code, not the constant's identifier; the enum's own name() still returns
         * Free, Standard and so on, since that final method is unaffected by this field.
         */
        private final String name;

        private Membership(String s) {
            name = s;
        }

        /**
         * Returns the code, so concatenation or String.valueOf(Membership.Silver) yields "3";
         * turning a code back into a constant means looping over values(), because valueOf expects
         * the identifier.
         */
        @Override
        public String toString(){
            return this.name;
        }
    }
}
