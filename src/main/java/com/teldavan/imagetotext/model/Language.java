/*
 * Fixed description of one OCR language in which only the downloaded flag can change after
 * construction.
 */
package com.teldavan.imagetotext.model;

/**
 * An OCR language of assets/language.json. The id is its position in that file, and url is the
 * address of its traineddata file.
 */
public class Language {
    private final int id;
    private final String code;
    private final String name;
    private final String url;
    /**
     * Starts false because the constructor does no file check; whoever builds the list must set
     * it, or every language reads as not downloaded.
     */
    private boolean downloaded;

    public Language(int id, String code, String name, String url) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
