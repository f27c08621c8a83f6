/*
 * Holds user attributes as seventeen String fields, all null until set. Setters store what they
 * receive without checks, including null or empty text. Only token, name, email, address, country,
 * city, birthday and postcode have getters. Phone, nickname, avatar, gender, age, province, intro,
 * company and signature can be set but not read back through this class.
 */
package com.talvefen.user;

public class UserInfo {
    private String token;
    private String name;
    private String phone;
    private String nickname;
    private String email;
    private String address;
    private String avatar;
    private String gender;
    /**
     * Age is kept as text, so no numeric range applies and any use as a number needs parsing
     * first.
     */
    private String age;
    private String province;
    private String country;
    private String city;
    private String intro;
    /**
     * Birthday is also plain text, with no date format enforced by this class.
     */
    private String birthday;
    private String company;
    private String postcode;
    private String signature;

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return this.email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return this.address;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCountry() {
        return this.country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return this.city;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
