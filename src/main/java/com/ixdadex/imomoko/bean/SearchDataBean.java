/*
 * Holds one search result as strings only. It covers catalog ids, status, names, several image
 * references, price and price-display settings, date bounds, a relevance value, a category index
 * position, a URL key, and line and brand pairs. Each getter returns one field and each setter
 * assigns one, with no parsing, trimming or validation. Every field is null until its setter is
 * called. Any numeric or date meaning has to be applied by the caller.
 */
package com.ixdadex.imomoko.bean;

public class SearchDataBean {
    private String attribute_set_id;   //attribute_set_id
    private String status;      //状态
    /**
     * small_image, image_url and thumbnail are three independent image fields; none is filled from
     * another.
     */
    private String small_image;    //图片名称
    private String shortname;        //简称
    private String required_options;  //必需的选项
    /**
     * relevance is text, so ranking by it needs a numeric conversion first; string order would put
     * 10 before 9.
     */
    private String relevance;        //相关性
    private String price;             //价格
    /**
     * news_from_date and news_to_date are stored as given, and nothing checks that the from value
     * comes before the to value.
     */
    private String news_to_date;     //最后一次时间
    private String news_from_date;   //第一次时间
    private String name;  //名称
    private String msrp_enabled;      //建议价格
    /**
     * Stored beside msrp_enabled, with no link between the two enforced here.
     */
    private String msrp_display_actual_price_type;
    private String minimal_price;          //最小价格
    /**
     * min_price and max_price are never compared with each other, and minimal_price is a third,
     * separate field.
     */
    private String min_price;               //最小价格
    private String max_price;                //最大价格
    /**
     * line_value and line are set independently, as are brand_value and brand.
     */
    private String line_value;                //线
    private String line;
    private String image_url;
    private String final_price;
    /**
     * cat_index_position is a string, so any ordering by it needs conversion to a number first.
     */
    private String cat_index_position;
    private String brand_value;
    private String brand;
    /**
     * url_key is kept exactly as given, with no check on its format.
     */
    private String url_key;       //链接
    private String type_id;
    private String entity_id;                //entity_id
    private String thumbnail;               //thumbnail
    private String tax_class_id;          // tax_class_id

    public String getAttribute_set_id() {
        return attribute_set_id;
    }

    public void setAttribute_set_id(String attribute_set_id) {
        this.attribute_set_id = attribute_set_id;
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

    public String getRequired_options() {
        return required_options;
    }

    public void setRequired_options(String required_options) {
        this.required_options = required_options;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNews_to_date() {
        return news_to_date;
    }

    public void setNews_to_date(String news_to_date) {
        this.news_to_date = news_to_date;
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

    public String getMsrp_enabled() {
        return msrp_enabled;
    }

    public void setMsrp_enabled(String msrp_enabled) {
        this.msrp_enabled = msrp_enabled;
    }

    public String getMsrp_display_actual_price_type() {
        return msrp_display_actual_price_type;
    }

    public void setMsrp_display_actual_price_type(String msrp_display_actual_price_type) {
        this.msrp_display_actual_price_type = msrp_display_actual_price_type;
    }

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

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getLine_value() {
        return line_value;
    }

    public void setLine_value(String line_value) {
        this.line_value = line_value;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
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

    public String getCat_index_position() {
        return cat_index_position;
    }

    public void setCat_index_position(String cat_index_position) {
        this.cat_index_position = cat_index_position;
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

    public String getUrl_key() {
        return url_key;
    }

    public void setUrl_key(String url_key) {
        this.url_key = url_key;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTax_class_id() {
        return tax_class_id;
    }

    public void setTax_class_id(String tax_class_id) {
        this.tax_class_id = tax_class_id;
    }
}
