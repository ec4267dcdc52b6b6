/*
 * Serializable profile with the patient's name, phone and sex, a customer phone, and the attending
 * doctor's name, hospital and department. CacheUtils stores it as JSON and keeps patientPhone as
 * the default login account.
 */
package com.evsaria.patient.librarybundle.bean;

import java.io.Serializable;

/**
 * 用户信息，主治医生信息也用它（doctorName、hospital、department）
 */
public class UserBean implements Serializable {
    private String id;
    private String patientName;
    private String patientPhone;
    private String sex;
    private String customerPhone;
    private String doctorName;
    private String hospital;
    private String department;

    public String getId() {
        return id;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getSex() {
        return sex;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }
}
