/*
 * Adds nothing and carries QuestionListRequestModel's three fields under a distinct type.
 */
package com.lannevo.zyzk.model;

public class QingkongRequestModel extends QuestionListRequestModel {
}
