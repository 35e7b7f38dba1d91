package com.rennevan.visit.eventbus;

/**
 * 添加新的类似于PatientListInternal的bean事件
 */
public class AddPatientEvent {
}
