/*
 * Holds one merchant record as seven strings, set together by the constructor and read or replaced
 * one at a time through getter and setter pairs. No value is checked, so nulls and empty strings
 * are stored as given.
 */
package Utils;

public class MerchantModel {

    /**
     * The fields are public, so callers can change them directly as well as through the setters,
     * and both routes edit the same fields.
     */
    public String merchant_id, merchant_code, brand_name, company_logo, short_description, business_website, branch_address;

    /**
     * Arguments are taken in the same order as the field declaration, so swapping two String
     * arguments at a call site compiles but stores the values under the wrong fields.
     */
    public MerchantModel(String merchant_id, String merchant_code, String brand_name, String company_logo, String short_description, String business_website, String branch_address) {
        this.merchant_id = merchant_id;
        this.merchant_code = merchant_code;
        this.brand_name = brand_name;
        this.company_logo = company_logo;
        this.short_description = short_description;
        this.business_website = business_website;
        this.branch_address = branch_address;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMerchant_code() {
        return merchant_code;
    }

    public void setMerchant_code(String merchant_code) {
        this.merchant_code = merchant_code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getBusiness_website() {
        return business_website;
    }

    public void setBusiness_website(String business_website) {
        this.business_website = business_website;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public void setBranch_address(String branch_address) {
        this.branch_address = branch_address;
    }
}
