/*
 * Mutable holder for one page record, with an int id, an int page number and a name, exposed both
 * as public fields and through getters and setters.
 */
package pdfreader.viewer.alldocument.pdfscanner.models.entities;

import androidx.annotation.Keep;

@Keep
public final class PagesModel {

    public int PageId;

    public int PageNo;

    public String PageName;


    public final String getPageName() {
        return PageName;
    }

    /**
     * Unlike the PdfModel setters, no null check is made here.
     */
    public final void setPageName(String pageName) {
        this.PageName = pageName;
    }


    public final int getPageNo() {
        return PageNo;
    }

    public final void setPageNo(int pageNo) {
        this.PageNo = pageNo;
    }


    public final int getPageId() {
        return PageId;
    }

    public final void setPageId(int pageId) {
        this.PageId = pageId;
    }

}
