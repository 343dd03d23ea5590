/*
 * Two-level data holder for a message: an operation string plus a content object, which can in
 * turn carry a nested data object. The classes have only getters and setters, so nothing is
 * validated or defaulted, and any field never set stays null, zero or false. The open-ended parts
 * params, shareData and extraData are kept as Gson JsonObject trees rather than typed classes, so
 * readers pull out their keys themselves. Fields with similar names on different levels, such as
 * stockCode and stockcode, or url on both levels, are independent of each other.
 */
package com.evtanix.yuqing.view.aime.bean;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class ReceiveMessage {

    /**
     * May be null when no content was set; callers check it before reaching into ContentBean or
     * its DataBean.
     */
    private ContentBean content;
    /**
     * Has no default, so getOperation returns null until setOperation is called.
     */
    private String operation;

    public ContentBean getContent() {
        return content;
    }

    public String getOperation() {
        return operation;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Message body: text, title and url strings, stock and index identifiers, sharing details, two
     * free-form JSON objects and an optional nested DataBean.
     */
    @Keep
    public static class ContentBean {



        /**
         * This content string is separate from the outer ReceiveMessage.content object despite
         * sharing its name.
         */
        private String  content;
        private DataBean  data;
        /**
         * Primitive int, so an unset size reads as 0, not null.
         */
        private int  imgSize;
        private String  indexName;
        private String  indexStatus;
        private String  nickName;
        /**
         * params and shareData stay as JsonObject trees with no keys checked here, so readers must
         * handle absent keys and unexpected value types themselves.
         */
        private JsonObject params;
        private JsonObject shareData;
        private String  shareType;
        /**
         * stockCode and stockMarket are separate strings with no pairing enforced; either can be
         * set without the other.
         */
        private String  stockCode;
        private String  stockMarket;
        private String  title;
        /**
         * type is free text; any value, including null, is accepted.
         */
        private String  type;
        private String  url;



        public String getContent(){
            return  content;
        }
        /**
         * Returns the nested DataBean as stored, or null when none was set.
         */
        public DataBean getData(){
            return  data;
        }
        public int getImgSize(){
            return  imgSize;
        }
        public String getIndexName(){
            return  indexName;
        }
        public String getIndexStatus(){
            return  indexStatus;
        }
        public String getNickName(){
            return  nickName;
        }
        public JsonObject getParams(){
            return  params;
        }
        public JsonObject getShareData(){
            return  shareData;
        }
        public String getShareType(){
            return  shareType;
        }
        public String getStockCode(){
            return  stockCode;
        }
        public String getStockMarket(){
            return  stockMarket;
        }
        public String getTitle(){
            return  title;
        }
        public String getType(){
            return  type;
        }
        public String getUrl(){
            return  url;
        }



        public void setContent(String content){
            this.content=content;
        }
        public void setData(DataBean data){
            this.data=data;
        }
        public void setImgSize(int imgSize){
            this.imgSize=imgSize;
        }
        public void setIndexName(String indexName){
            this.indexName=indexName;
        }
        public void setIndexStatus(String indexStatus){
            this.indexStatus=indexStatus;
        }
        public void setNickName(String nickName){
            this.nickName=nickName;
        }
        public void setParams(JsonObject params){
            this.params=params;
        }
        public void setShareData(JsonObject shareData){
            this.shareData=shareData;
        }
        public void setShareType(String shareType){
            this.shareType=shareType;
        }
        public void setStockCode(String stockCode){
            this.stockCode=stockCode;
        }
        public void setStockMarket(String stockMarket){
            this.stockMarket=stockMarket;
        }
        public void setTitle(String title){
            this.title=title;
        }
        public void setType(String type){
            this.type=type;
        }
        public void setUrl(String url){
            this.url=url;
        }


        /**
         * Optional nested payload of a message body: page and market ids, query and display text,
         * urls, status-bar options and two flags.
         */
        @Keep
        public static class DataBean {


            /**
             * actionjson is stored as raw text; nothing in this class parses it.
             */
            private String   actionjson;
            private String   client;
            /**
             * extraData is an unchecked JsonObject tree, like params in the enclosing class.
             */
            private JsonObject  extraData;
            private String   marketId;
            /**
             * muted, shakeable and showStatusBar are primitives, so each reads false when never
             * set.
             */
            private boolean  muted;
            /**
             * pageId is an int, so a missing id reads as 0.
             */
            private int  pageId;
            private String   query;
            private boolean  shakeable;
            private boolean  showStatusBar;
            /**
             * statusBarColor is a plain string; no colour format is checked here.
             */
            private String  statusBarColor;
            /**
             * stockcode, with a lower-case c, is a different field from ContentBean.stockCode, and
             * the two must be read separately.
             */
            private String   stockcode;
            private String   subViewUrl;
            private String   text;
            private String   url;



            public String getActionjson(){
                return  actionjson;
            }
            public String getClient(){
                return  client;
            }
            public JsonObject getExtraData(){
                return  extraData;
            }
            public String getMarketId(){
                return  marketId;
            }
            public int getPageId(){
                return  pageId;
            }
            public String getQuery(){
                return  query;
            }
            /**
             * This boolean getter uses the get prefix, while muted and shakeable use is.
             */
            public boolean getShowStatusBar(){
                return  showStatusBar;
            }
            public String getStatusBarColor(){
                return  statusBarColor;
            }
            public String getStockcode(){
                return  stockcode;
            }
            public String getSubViewUrl(){
                return  subViewUrl;
            }
            public String getText(){
                return  text;
            }
            public String getUrl(){
                return  url;
            }
            public boolean isMuted(){
                return  muted;
            }
            public boolean isShakeable(){
                return  shakeable;
            }



            public void setActionjson(String actionjson){
                this.actionjson=actionjson;
            }
            public void setClient(String client){
                this.client=client;
            }
            public void setExtraData(JsonObject extraData){
                this.extraData=extraData;
            }
            public void setMarketId(String marketId){
                this.marketId=marketId;
            }
            public void setMuted(boolean muted){
                this.muted=muted;
            }
            public void setPageId(int pageId){
                this.pageId=pageId;
            }
            public void setQuery(String query){
                this.query=query;
            }
            public void setShakeable(boolean shakeable){
                this.shakeable=shakeable;
            }
            public void setShowStatusBar(boolean showStatusBar){
                this.showStatusBar=showStatusBar;
            }
            public void setStatusBarColor(String statusBarColor){
                this.statusBarColor=statusBarColor;
            }
            public void setStockcode(String stockcode){
                this.stockcode=stockcode;
            }
            public void setSubViewUrl(String subViewUrl){
                this.subViewUrl=subViewUrl;
            }
            public void setText(String text){
                this.text=text;
            }
            public void setUrl(String url){
                this.url=url;
            }



        }


    }
}
