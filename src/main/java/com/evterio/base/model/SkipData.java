package com.evterio.base.model;

/**
 * What a jump to a content page needs: the title, link, picture and the owner of the content.
 */
public class SkipData {
    public String title;
    public String srcLink;
    public String imageUrl;
    public String companyId;
    public String userName;
    public String userId;
}
