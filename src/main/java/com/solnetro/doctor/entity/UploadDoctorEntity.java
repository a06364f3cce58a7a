/*
 * Collects every field that any doctor request may carry into one flat class that has setters and
 * no getters, so its values leave only through something that reads fields directly. A screen
 * creates one, sets just what its call uses and hands it off. Every String and List field that is
 * not set stays null. type, the only int, always has a value and reads 0 when setType is not
 * called.
 */
package com.solnetro.doctor.entity;

import java.util.List;

/**
 * Request body that the doctor screens send as JSON; each screen sets the fields its call needs.
 */
public class UploadDoctorEntity {
    /**
     * The several status fields below are independent Strings; setting one leaves the others as
     * they were.
     */
    private String additionalStatus;
    private String advice;
    private String amount;
    private String appointmentStatus;
    /**
     * areaCode and arealevel are set separately, and nothing here ties one to the other.
     */
    private String areaCode;
    private String arealevel;
    private String code;
    private String content;
    private String departmentId;
    /**
     * doctorId, patientId, orderId, parentId and id are separate fields; a call sets the one its
     * request names, and the rest stay null.
     */
    private String doctorId;
    private String educationBackground;
    private String goodAt;
    private String graphicInterrogationStatus;
    /**
     * hospitalId and hospitalName are stored apart, so setting one does not fill the other.
     */
    private String hospitalId;
    private String hospitalName;
    private String id;
    private String idCard;
    private String idCardBackUrl;
    private String idCardFrontUrl;
    /**
     * The only List field; setIds keeps the caller's list itself, so changing that list later
     * changes what this object holds.
     */
    private List<String> ids;
    private String interpretingStatus;
    /**
     * The three licence picture urls each have a field of their own, rather than a list like ids.
     */
    private String licensePicUrl1;
    private String licensePicUrl2;
    private String licensePicUrl3;
    private String merchantId;
    private String name;
    private String number;
    private String orderId;
    private String orderType;
    private String outpatientStatus;
    private String parentId;
    private String patientId;
    private String phone;
    /**
     * A single String, not a List like ids.
     */
    private String pictures;
    private String personalProfilepersonalProfile;
    private String removed;
    private String schoolName;
    private String secondTags;
    private String sex;
    private String size;
    private String specialty;
    private String tag;
    private String tags;
    private String telCode;
    private String telNum;
    private String timePhaseId;
    private String title;
    /**
     * A primitive, so unlike the other fields it is never null; it reads 0 until setType is
     * called.
     */
    private int type;
    private String university;
    private String weekDay;

    /**
     * Each setter below only stores its argument and none validates, trims or converts it, so an
     * empty string stays empty and passing null clears a value set earlier.
     */
    public void setAdditionalStatus(String additionalStatus) {
        this.additionalStatus = additionalStatus;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setArealevel(String arealevel) {
        this.arealevel = arealevel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public void setGraphicInterrogationStatus(String graphicInterrogationStatus) {
        this.graphicInterrogationStatus = graphicInterrogationStatus;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    /**
     * No copy is made; the reference passed in is what this object keeps.
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setInterpretingStatus(String interpretingStatus) {
        this.interpretingStatus = interpretingStatus;
    }

    public void setLicensePicUrl1(String licensePicUrl1) {
        this.licensePicUrl1 = licensePicUrl1;
    }

    public void setLicensePicUrl2(String licensePicUrl2) {
        this.licensePicUrl2 = licensePicUrl2;
    }

    public void setLicensePicUrl3(String licensePicUrl3) {
        this.licensePicUrl3 = licensePicUrl3;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOutpatientStatus(String outpatientStatus) {
        this.outpatientStatus = outpatientStatus;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPersonalProfilepersonalProfile(String personalProfilepersonalProfile) {
        this.personalProfilepersonalProfile = personalProfilepersonalProfile;
    }

    public void setRemoved(String removed) {
        this.removed = removed;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSecondTags(String secondTags) {
        this.secondTags = secondTags;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public void setTimePhaseId(String timePhaseId) {
        this.timePhaseId = timePhaseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes an int while every other setter takes a String, so callers pass a number here, not
     * text.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    /**
     * Stored as given; nothing here checks that it names a real day.
     */
    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
}
