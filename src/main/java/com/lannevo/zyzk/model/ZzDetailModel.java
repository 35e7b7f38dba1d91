/*
 * Adds no fields and inherits everything from FangjiDetailModel unchanged.
 */
package com.lannevo.zyzk.model;

public class ZzDetailModel extends FangjiDetailModel {
}
