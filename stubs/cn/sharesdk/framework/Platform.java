// Stands in for ShareSDK's Platform (cn.sharesdk.framework): no share platform exists here.
package cn.sharesdk.framework;

public abstract class Platform {
}
