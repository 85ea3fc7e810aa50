// Stand-in for the SUP client library: business details of a certificate request (the SDK
// sends it empty).
package cn.telmelin.cert.sup.bean;

public class BusinessInfo {
}
