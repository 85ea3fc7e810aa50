// Stand-in for the SUP client library: the applicant of a certificate request.
package cn.telmelin.cert.sup.bean;

public class Person {
    private String custName;
    private String sex;
    private String idType;
    private String idNo;
    private String mobileNo;
    private String phoneNo;
    private String faxNo;
    private String company;
    private String companyCode;
    private String address;
    private String zipCode;
    private String city;
    private String province;

    public void setCustName(String custName) { this.custName = custName; }
    public void setSex(String sex) { this.sex = sex; }
    public void setIdType(String idType) { this.idType = idType; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public void setFaxNo(String faxNo) { this.faxNo = faxNo; }
    public void setCompany(String company) { this.company = company; }
    public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
    public void setAddress(String address) { this.address = address; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public void setCity(String city) { this.city = city; }
    public void setProvince(String province) { this.province = province; }
}
