/*
 * A Serializable delivery-address record with plain accessors for the contact, region, detail
 * address, zip code and the two flag strings.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;

/**
 * A delivery address. The detail address travels URL-encoded (UTF-8); screens decode it.
 * isDefault "1" marks the default address; isChoose "1" the one picked on the address list.
 */
public class Addresses implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized class id stable when the fields change in
     * compatible ways.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    /**
     * Stored exactly as set; no encoding or decoding happens in this class.
     */
    private String detailAddress;
    private String zipCode;
    /**
     * Null until set, unlike isChoose, so a comparison should start from the literal, e.g.
     * "1".equals(getIsDefault()).
     */
    private String isDefault;
    /**
     * Starts as "0", so a new address is not picked until it is set to "1".
     */
    private String isChoose = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}
