/*
 * Carries one file's metadata: name, absolute path, parent, type, size and date as strings, recent
 * and bookmark flags, list positions, and the previous name, path and parent. Two instances are
 * equal when their name, absolute path and size strings match, so the id, flags, positions, type
 * and date play no part. hashCode uses the same three fields, which keeps equal records together
 * in hash-based collections. The string setters reject null through Kotlin's parameter check,
 * while writes to the public fields skip that check.
 */
package pdfreader.viewer.alldocument.pdfscanner.models.entities;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class PdfModel {
    public int mid;
    public String mFile_name;
    public String mAbsolute_path;
    /**
     * These defaults stay until a setter or a field write replaces them; mFile_name and
     * mAbsolute_path start null, so two freshly made instances compare equal, with both names
     * null, both paths null and both sizes "0mb".
     */
    public String mFile_size = "0mb";
    public String mFileDate = "17-06-2020";
    public String mParent_file = "";
    public String fileType = "";
    public boolean isViewed;
    public boolean isBookmarked;
    public int recentPosition, bookMarkPosition;
    public int position;

    /**
     * No default is given here, so the three old values stay null until their setters run.
     */
    public String oldFileName, oldFilePath, oldFileParentFile;


    @Override
    public boolean equals(Object obj) {
        // Intrinsics.areEqual treats two nulls as equal, so records with null names still match
        // when path and size agree. The size is compared as text, so "0mb" and "0 MB" make two
        // records for the same path unequal.
        return (obj instanceof PdfModel)
                && Intrinsics.areEqual(mFile_name, ((PdfModel) obj).getMFile_name())
                && Intrinsics.areEqual(mAbsolute_path, ((PdfModel) obj).getMAbsolute_path())
                && Intrinsics.areEqual(mFile_size, ((PdfModel) obj).getMFile_size());
    }

    /** Hashes the same three fields that equals compares. */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(mFile_name, mAbsolute_path, mFile_size);
    }


    public final String getMFile_name() {
        return mFile_name;
    }

    public final void setMFile_name(String file_name) {
        // checkNotNullParameter throws when given null, naming "name" in its message; each string
        // setter below does the same with its own label.
        Intrinsics.checkNotNullParameter(file_name, "name");
        this.mFile_name = file_name;
    }


    public final String getFileType() {
        return this.fileType;
    }

    public final void setFileType(String type) {
        Intrinsics.checkNotNullParameter(type, "fileType");
        this.fileType = type;
    }


    public final String getMAbsolute_path() {
        return mAbsolute_path;
    }

    public final void setMAbsolute_path(String absolute_path) {
        Intrinsics.checkNotNullParameter(absolute_path, "path");
        this.mAbsolute_path = absolute_path;
    }


    public final String getMFile_size() {
        return mFile_size;
    }

    public final void setMFile_size(String file_size) {
        Intrinsics.checkNotNullParameter(file_size, "size");
        this.mFile_size = file_size;
    }


    public final String getMParent_file() {
        return mParent_file;
    }

    public final void setMParent_file(String parent_file) {
        Intrinsics.checkNotNullParameter(parent_file, "parentFile");
        this.mParent_file = parent_file;
    }


    public final String getMFileDate() {
        return mFileDate;
    }

    public final void setMFileDate(String fileDate) {
        Intrinsics.checkNotNullParameter(fileDate, "date");
        this.mFileDate = fileDate;
    }


    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }


    public final boolean getIsBookmarked() {
        return this.isBookmarked;
    }

    public final void setIsBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }


    public final boolean getIsViewed() {
        return this.isViewed;
    }

    public final void setIsViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }


    public final int getRecentPosition() {
        return this.recentPosition;
    }

    public final void setRecentPosition(int recentPosition) {
        this.recentPosition = recentPosition;
    }


    public final int getBookmarkPosition() {
        return this.bookMarkPosition;
    }

    public final void setBookmarkPosition(int bookmarkPosition) {
        this.bookMarkPosition = bookmarkPosition;
    }


    public final String getOldFileName() {
        return oldFileName;
    }

    public final void setOldFileName(String oldName) {
        Intrinsics.checkNotNullParameter(oldName, "oldName");
        this.oldFileName = oldName;
    }


    public final String getOldFilePath() {
        return oldFilePath;
    }

    public final void setOldFilePath(String oldPath) {
        Intrinsics.checkNotNullParameter(oldPath, "oldPath");
        this.oldFilePath = oldPath;
    }


    public final String getOldFileParentFileh() {
        return oldFileParentFile;
    }

    /**
     * Reads and writes oldFileParentFile; the null check message uses the label "oldName", the
     * same one setOldFileName uses.
     */
    public final void setOldFileParentFileh(String oldName) {
        Intrinsics.checkNotNullParameter(oldName, "oldName");
        this.oldFileParentFile = oldName;
    }


    /**
     * The id plays no part in equals or hashCode, so records with different ids but the same name,
     * path and size are equal.
     */
    public final int getMid() {
        return mid;
    }

    public final void setMid(int mid) {
        this.mid = mid;
    }
}
