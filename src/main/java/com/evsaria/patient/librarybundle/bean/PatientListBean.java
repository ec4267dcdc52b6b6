package com.evsaria.patient.librarybundle.bean;

import java.io.Serializable;

/**
 * 患者基本信息
 */
public class PatientListBean implements Serializable {
}
