/*
 * Carries one product's catalog fields: ids, visibility, status, SKU, names, image fields, regular
 * and final prices with and without tax, and brand. It implements Serializable, so an instance can
 * be passed wherever Java serialization is required. Every field except is_saleable is a String,
 * and each accessor only reads or assigns one field with no parsing or checks. No serialVersionUID
 * is declared, so the JVM derives one from the class's shape. Adding, removing or retyping a field
 * therefore makes earlier serialized forms unreadable.
 */
package com.ixdadex.imomoko.bean;

import java.io.Serializable;

//使用 bean 实现接口，表示bean 是可序列化的。
public class ProductsBean implements Serializable {
    private String attribute_set_id;     //属性集id
    private String website_id;           //网站id
    private String visibility;           //可见性
    private String type_id;              //类别
    private String tax_class_id;         //税类
    private String status;               //状态
    private String sku;
    /**
     * The with-tax and without-tax regular prices are stored independently; neither is derived
     * from the other or from tax_class_id.
     */
    private String regular_price_without_tax; //常规不含税
    private String regular_price_with_tax;       //常规价格
    /**
     * price, minimal_price and final_price are all strings, and no relation among them is
     * enforced.
     */
    private String price;                   //价格
    private String minimal_price;           //最小价格
    private String name;                    //名字
    private String shortname;               // 简称
    /**
     * is_saleable is a boolean that defaults to false, and is_salable is a String. They are
     * distinct fields whose accessors are is_saleable()/setIs_saleable and
     * getIs_salable/setIs_salable.
     */
    private boolean is_saleable;           //是否出售
    private String is_salable;              //是否销售
    /**
     * image_url and image are separate fields; setting one leaves the other as it was.
     */
    private String image_url;               // 图片地址
    private String image;                   //图片
    /**
     * The with-tax and without-tax final prices are set independently, just like the regular pair.
     */
    private String final_price_without_tax;  //最后价格不含税
    private String final_price_with_tax;      //最后价格
    private String final_price;              //最后价格
    private String entity_id;                //实体id
    private String brand_value;              //品牌值
    private String brand;                    //品牌

    public String getAttribute_set_id() {
        return attribute_set_id;
    }

    public void setAttribute_set_id(String attribute_set_id) {
        this.attribute_set_id = attribute_set_id;
    }

    /**
     * The parameter is named shortnameTxt, so the field is assigned without a this qualifier.
     */
    public void setShortname(String shortnameTxt) {
        shortname = shortnameTxt;
    }

    public String getShortname() {
        return shortname;
    }


    public String getWebsite_id() {
        return website_id;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getTax_class_id() {
        return tax_class_id;
    }

    public void setTax_class_id(String tax_class_id) {
        this.tax_class_id = tax_class_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getRegular_price_without_tax() {
        return regular_price_without_tax;
    }

    public void setRegular_price_without_tax(String regular_price_without_tax) {
        this.regular_price_without_tax = regular_price_without_tax;
    }

    public String getRegular_price_with_tax() {
        return regular_price_with_tax;
    }

    public void setRegular_price_with_tax(String regular_price_with_tax) {
        this.regular_price_with_tax = regular_price_with_tax;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMinimal_price() {
        return minimal_price;
    }

    public void setMinimal_price(String minimal_price) {
        this.minimal_price = minimal_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Uses the field's own name rather than a get prefix. It returns the boolean is_saleable,
     * never the String is_salable.
     */
    public boolean is_saleable() {
        return is_saleable;
    }

    public void setIs_saleable(boolean is_saleable) {
        this.is_saleable = is_saleable;
    }

    public String getIs_salable() {
        return is_salable;
    }

    public void setIs_salable(String is_salable) {
        this.is_salable = is_salable;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFinal_price_without_tax() {
        return final_price_without_tax;
    }

    public void setFinal_price_without_tax(String final_price_without_tax) {
        this.final_price_without_tax = final_price_without_tax;
    }

    public String getFinal_price_with_tax() {
        return final_price_with_tax;
    }

    public void setFinal_price_with_tax(String final_price_with_tax) {
        this.final_price_with_tax = final_price_with_tax;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getBrand_value() {
        return brand_value;
    }

    public void setBrand_value(String brand_value) {
        this.brand_value = brand_value;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
