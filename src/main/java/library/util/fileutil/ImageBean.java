package library.util.fileutil;

/**
 * One image to save: its address.
 */
public class ImageBean {

    public String src;
}
