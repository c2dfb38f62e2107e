package edu.prilaZo.sselCassel.projects.multistage.server.util;

/**
 * One "name=value" line of a parameter file as parsed, with the style it is shown in and its
 * error, if any.
 */
public class ParamHolder {
    private String paramString;
    private String paramValue;
    private boolean flag;
    private String style = "normal";
    private String errorString;
    private Param param;

    public ParamHolder(String paramString) {
        this.paramString = paramString;
    }

    public ParamHolder(String paramString, String paramValue) {
        this(paramString);
        this.paramValue = paramValue;
    }

    public ParamHolder(String paramString, String paramValue, boolean flag) {
        this(paramString, paramValue);
        this.flag = flag;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getParamString() {
        return paramString;
    }

    public void setParamString(String paramString) {
        this.paramString = paramString;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }
}
