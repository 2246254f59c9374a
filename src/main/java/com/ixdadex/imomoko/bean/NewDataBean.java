/*
 * Holds one product record as plain strings: catalog ids, visibility and status, names, image
 * fields, several price fields and a from/to date pair. Each getter returns one field and each
 * setter assigns one, with no parsing, checking or defaults. Prices and dates therefore stay text,
 * and any arithmetic or comparison is left to callers. Every field is null until its setter runs.
 * The fields from minimal_price onward are declared after the accessors, which has no effect on
 * behaviour.
 */
package com.ixdadex.imomoko.bean;

public class NewDataBean {
    private String attribute_set_id;  //属性集id
    private String visibility;  //显示度
    private String type_id;     //类型
    private String tax_class_id;  //税收id
    private String status;        //状态
    private String small_image;    //小图片
    private String shortname;     //简称
    /**
     * Paired with news_from_date below; both are kept as raw strings, and no format or ordering
     * between them is enforced here.
     */
    private String news_to_date;
    private String price;
    private String news_from_date;
    private String name;                //名称

    public String getAttribute_set_id() {
        return attribute_set_id;
    }

    public void setAttribute_set_id(String attribute_set_id) {
        this.attribute_set_id = attribute_set_id;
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

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getNews_to_date() {
        return news_to_date;
    }

    public void setNews_to_date(String news_to_date) {
        this.news_to_date = news_to_date;
    }

    /**
     * price is text, so callers must convert it before any sum or comparison, because string order
     * puts 10 before 9.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNews_from_date() {
        return news_from_date;
    }

    public void setNews_from_date(String news_from_date) {
        this.news_from_date = news_from_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * minimal_price and min_price are separate fields, so setting one leaves the other untouched.
     */
    public String getMinimal_price() {
        return minimal_price;
    }

    public void setMinimal_price(String minimal_price) {
        this.minimal_price = minimal_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    /**
     * Nothing compares max_price with min_price, so an inconsistent pair is stored as given.
     */
    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    /**
     * is_salable is a String, so the flag arrives as text rather than a boolean and callers decide
     * how to read it.
     */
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

    private String minimal_price;     //最小价
    private String min_price;        //最小价
    private String max_price;        //最大价
    private String is_salable;       //是否出售
    private String image_url;        //图片地址
    private String final_price;      //最后价格

    private String entity_id; //产品id
    /**
     * brand_value and brand are independent fields, and nothing here keeps them consistent.
     */
    private String brand_value;  //品牌值

    private String brand;
}
