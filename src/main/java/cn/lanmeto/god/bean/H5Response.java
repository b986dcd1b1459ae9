package cn.lanmeto.god.bean;

/**
 * A page command sent through generalFunctionInApp: its type and its parameter.
 */
public class H5Response<T> {
    private String type;
    private T parameter;

    public H5Response(String type, T parameter) {
        this.type = type;
        this.parameter = parameter;
    }

    public String getType() {
        return type;
    }

    public T getParameter() {
        return parameter;
    }
}
