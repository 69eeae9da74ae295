/*
 * Holds the signed-in user's profile as a JSON-mapped ORMLite row with a database-generated id. It
 * can be copied through clone. UserSessionTest shows that sign-in stores one such row, holding the
 * entered password in userPassword, and that logout removes every row.
 */
package com.torririo.android.partyschool.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class User implements Cloneable {

    /**
     * Local row key filled in by create, unrelated to the string userId.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Account id as a string, for example "u1" after the test sign-in; UserSession.getUserId
     * returns the same value.
     */
    @DatabaseField
    private String userId;
    @DatabaseField
    private String userPhone;
    @DatabaseField
    private String userTrueName;
    @DatabaseField
    private int userSex;
    @DatabaseField
    private String userEmail;
    @DatabaseField
    private String userPassword;
    @DatabaseField
    private int passwdStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserTrueName() {
        return userTrueName;
    }

    public void setUserTrueName(String userTrueName) {
        this.userTrueName = userTrueName;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public int getPasswdStatus() {
        return passwdStatus;
    }

    public void setPasswdStatus(int passwdStatus) {
        this.passwdStatus = passwdStatus;
    }

    /**
     * Object.clone makes a field-by-field copy. The String fields are shared, but since strings
     * cannot change, setters on the copy leave the original untouched.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable. Wrapping it lets clone declare
            // no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
