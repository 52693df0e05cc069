package library.base.bean;

import java.io.Serializable;

import library.http.HLRequestParamsEntity;

/**
 * The envelope of every reply: iRet "1" is success (anything else is a failure the server
 * explains in info). Subclasses add their own data field. HttpClient sets requestParamsEntity to
 * the parameters of the request before it hands the bean on.
 */
public class BaseHaloBean implements Serializable {

    public String iRet;

    public String info;

    public int data_from;

    public HLRequestParamsEntity requestParamsEntity;
}
