/*
 * Models a response with a string code, an Object message and throwable, a success flag and a
 * DataBean payload describing one record with many fields. Most DataBean fields are typed Object,
 * so they accept any value and readers must check or cast. Its six int fields default to 0, and
 * weekdays is a list of Integer. Both classes implement Serializable, and DataBean is a static
 * nested class, so it can be built without an outer instance.
 */
package com.solnetro.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes data, so every value placed in message, throwable
 * and the DataBean Object fields must itself be serializable or writing fails with
 * NotSerializableException.
 */
public class SelectDoctorStateEntity  implements Serializable {

    /**
     * The code is a String, so checks against it are text comparisons: "200" does not equal the
     * int 200.
     */
    private String code;
    /**
     * Typed Object, so getMessage returns whatever was set; a caller wanting text must check the
     * runtime type before casting.
     */
    private Object message;
    private DataBean data;
    /**
     * Also typed Object; nothing here requires the value to be a Throwable.
     */
    private Object throwable;
    /**
     * Reads false until setSuccess runs, so an unset response looks unsuccessful.
     */
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getThrowable() {
        return throwable;
    }

    public void setThrowable(Object throwable) {
        this.throwable = throwable;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested and Serializable, so a DataBean can be created and serialized on its own,
     * without a SelectDoctorStateEntity.
     */
    public static class DataBean implements Serializable {

        /**
         * The audit fields are Object, so their form, whether number, string or other, is whatever
         * was assigned; no date parsing happens here.
         */
        private Object createdAt;
        private Object creatorId;
        private Object creatorName;
        private Object lastModified;
        private Object operatorId;
        private Object operatorName;
        /**
         * removed is an int, so an unset value reads 0 and cannot be told apart from an explicit
         * 0.
         */
        private int removed;
        private Object merchantId;
        /**
         * The id is typed Object: Integer.valueOf(5).equals(Long.valueOf(5)) is false, so
         * comparing ids needs care about which boxed type was stored.
         */
        private Object id;
        private Object name;
        private Object mobile;
        private Object password;
        private Object areaCode;
        private Object sex;
        private Object birthday;
        /**
         * Five int status fields (this one, outpatient, additional, interpreting and appointment)
         * default to 0, and nothing here restricts their values.
         */
        private int graphicInterrogationStatus;
        private Object headIngUrl;
        private int outpatientStatus;
        private int additionalStatus;
        private int interpretingStatus;
        /**
         * certificationStatus and status are Object, unlike the int status fields, so unset they
         * read null rather than 0.
         */
        private Object certificationStatus;
        private Object certificationAt;
        private Object certificationOperatorId;
        private Object status;
        private Object priceRuleId;
        private Object unionid;
        private Object flag;
        private Object percentage;
        /**
         * hospitalId and departmentId are Object as well; a caller must cast to whatever type was
         * stored, and a wrong cast throws ClassCastException.
         */
        private Object hospitalId;
        private Object departmentId;
        private Object famous;
        private Object famousReason;
        /**
         * The accessors use this exact field name, personalProfilepersonalProfile, so a mapping by
         * property name has to match it in full.
         */
        private Object personalProfilepersonalProfile;
        private Object title;
        private Object jobDate;
        private Object university;
        private Object specialty;
        private Object educationBackground;
        private Object goodAt;
        private Object levelId2;
        private int appointmentStatus;
        /**
         * Holds boxed Integers, so entries may be null, and unboxing a null entry into an int
         * throws NullPointerException.
         */
        private List<Integer> weekdays;

        /**
         * Accessors below pass values straight through, with no checks, conversion or copying.
         */
        public Object getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Object createdAt) {
            this.createdAt = createdAt;
        }

        public Object getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(Object creatorId) {
            this.creatorId = creatorId;
        }

        public Object getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(Object creatorName) {
            this.creatorName = creatorName;
        }

        public Object getLastModified() {
            return lastModified;
        }

        public void setLastModified(Object lastModified) {
            this.lastModified = lastModified;
        }

        public Object getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(Object operatorId) {
            this.operatorId = operatorId;
        }

        public Object getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(Object operatorName) {
            this.operatorName = operatorName;
        }

        /**
         * Returns the primitive directly, so a bean that never had setRemoved called reports 0.
         */
        public int getRemoved() {
            return removed;
        }

        public void setRemoved(int removed) {
            this.removed = removed;
        }

        public Object getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(Object merchantId) {
            this.merchantId = merchantId;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getName() {
            return name;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public Object getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(Object areaCode) {
            this.areaCode = areaCode;
        }

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public Object getBirthday() {
            return birthday;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        /**
         * Returns 0 until set, the same as an explicitly stored 0.
         */
        public int getGraphicInterrogationStatus() {
            return graphicInterrogationStatus;
        }

        public void setGraphicInterrogationStatus(int graphicInterrogationStatus) {
            this.graphicInterrogationStatus = graphicInterrogationStatus;
        }

        public Object getHeadIngUrl() {
            return headIngUrl;
        }

        public void setHeadIngUrl(Object headIngUrl) {
            this.headIngUrl = headIngUrl;
        }

        public int getOutpatientStatus() {
            return outpatientStatus;
        }

        public void setOutpatientStatus(int outpatientStatus) {
            this.outpatientStatus = outpatientStatus;
        }

        public int getAdditionalStatus() {
            return additionalStatus;
        }

        public void setAdditionalStatus(int additionalStatus) {
            this.additionalStatus = additionalStatus;
        }

        public int getInterpretingStatus() {
            return interpretingStatus;
        }

        public void setInterpretingStatus(int interpretingStatus) {
            this.interpretingStatus = interpretingStatus;
        }

        public Object getCertificationStatus() {
            return certificationStatus;
        }

        public void setCertificationStatus(Object certificationStatus) {
            this.certificationStatus = certificationStatus;
        }

        public Object getCertificationAt() {
            return certificationAt;
        }

        public void setCertificationAt(Object certificationAt) {
            this.certificationAt = certificationAt;
        }

        public Object getCertificationOperatorId() {
            return certificationOperatorId;
        }

        public void setCertificationOperatorId(Object certificationOperatorId) {
            this.certificationOperatorId = certificationOperatorId;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getPriceRuleId() {
            return priceRuleId;
        }

        public void setPriceRuleId(Object priceRuleId) {
            this.priceRuleId = priceRuleId;
        }

        public Object getUnionid() {
            return unionid;
        }

        public void setUnionid(Object unionid) {
            this.unionid = unionid;
        }

        /**
         * flag is typed Object, not boolean, so a caller must inspect its runtime type before
         * treating it as a true/false value.
         */
        public Object getFlag() {
            return flag;
        }

        public void setFlag(Object flag) {
            this.flag = flag;
        }

        /**
         * percentage is Object, so no numeric range is enforced; the caller decides how to read
         * it.
         */
        public Object getPercentage() {
            return percentage;
        }

        public void setPercentage(Object percentage) {
            this.percentage = percentage;
        }

        public Object getHospitalId() {
            return hospitalId;
        }

        public void setHospitalId(Object hospitalId) {
            this.hospitalId = hospitalId;
        }

        public Object getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(Object departmentId) {
            this.departmentId = departmentId;
        }

        public Object getFamous() {
            return famous;
        }

        public void setFamous(Object famous) {
            this.famous = famous;
        }

        public Object getFamousReason() {
            return famousReason;
        }

        public void setFamousReason(Object famousReason) {
            this.famousReason = famousReason;
        }

        public Object getPersonalProfilepersonalProfile() {
            return personalProfilepersonalProfile;
        }

        public void setPersonalProfilepersonalProfile(Object personalProfilepersonalProfile) {
            this.personalProfilepersonalProfile = personalProfilepersonalProfile;
        }

        public Object getTitle() {
            return title;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public Object getJobDate() {
            return jobDate;
        }

        public void setJobDate(Object jobDate) {
            this.jobDate = jobDate;
        }

        public Object getUniversity() {
            return university;
        }

        public void setUniversity(Object university) {
            this.university = university;
        }

        public Object getSpecialty() {
            return specialty;
        }

        public void setSpecialty(Object specialty) {
            this.specialty = specialty;
        }

        public Object getEducationBackground() {
            return educationBackground;
        }

        public void setEducationBackground(Object educationBackground) {
            this.educationBackground = educationBackground;
        }

        public Object getGoodAt() {
            return goodAt;
        }

        public void setGoodAt(Object goodAt) {
            this.goodAt = goodAt;
        }

        public Object getLevelId2() {
            return levelId2;
        }

        public void setLevelId2(Object levelId2) {
            this.levelId2 = levelId2;
        }

        /**
         * Returns the stored list itself, so edits by the caller change this bean's weekdays.
         */
        public List<Integer> getWeekdays() {
            return weekdays;
        }

        /**
         * Keeps the passed reference; for this bean to serialize, the list object itself must be
         * serializable.
         */
        public void setWeekdays(List<Integer> weekdays) {
            this.weekdays = weekdays;
        }

        /**
         * Like the other int statuses, this reads 0 until setAppointmentStatus runs.
         */
        public int getAppointmentStatus() {
            return appointmentStatus;
        }

        public void setAppointmentStatus(int appointmentStatus) {
            this.appointmentStatus = appointmentStatus;
        }
    }
}
