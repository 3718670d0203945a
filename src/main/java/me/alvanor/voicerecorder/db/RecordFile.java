/*
 * Holds one record's metadata so it can be stored in SQLite through RecordFileDao, passed between
 * Android components as a Parcelable, and shown in a multi-item list through getItemType.
 * RecordFileDao fills instances from a cursor with the thirteen-argument constructor or with the
 * setters. Parceling writes fourteen values, itemType included, but the table has only the other
 * thirteen. So itemType survives a parcel round trip but not a save and reload.
 */
package me.alvanor.voicerecorder.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecordFile implements Parcelable,MultiItemEntity {
    /**
     * Boxed so that null can mean "no row yet". RecordFileDao copies the SQLite row id into it
     * after an insert and treats null as having no key.
     */
    private Long id;
    private String fileName;
    private String filePath;
    private String fileSize;
    private long addTime;
    private long alterTime;
    private String fileType;
    private long duration;
    private String sampleRate;
    private Integer tape; /*声道*/
    private Integer type;/*录制类型*/
    private String folderName; /*录音分类*/
    /**
     * Kept only in memory and in parcels, because it has no database column. Entities loaded by
     * RecordFileDao therefore start with 0.
     */
    private int itemType; /*附加属性*/
    private Integer fileCount;
    public void setTape(final Integer tape) {
        this.tape = tape;
    }
    public void setSampleRate(final String sampleRate) {
        this.sampleRate = sampleRate;
    }
    public void setItemType(final int itemType) {
        this.itemType = itemType;
    }
    public void setId(final Long id) {
        this.id = id;
    }
    public void setFileType(final String fileType) {
        this.fileType = fileType;
    }
    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }
    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }
    public void setFileCount(final Integer fileCount) {
        this.fileCount = fileCount;
    }
    public void setDuration(final long duration) {
        this.duration = duration;
    }
    public void setFileSize(final String fileSize) {
        this.fileSize = fileSize;
    }
    public void setAlterTime(final long alterTime) {
        this.alterTime = alterTime;
    }
    public void setType(final Integer type) {
        this.type = type;
    }
    public void setFolderName(final String folderName) {
        this.folderName = folderName;
    }
    public void setAddTime(final long addTime) {
        this.addTime = addTime;
    }
    /**
     * Returns 0 instead of null, so callers, RecordFileDao.bindValues included, never see null
     * here; a NULL TYPE column reads back through this getter as 0.
     */
    public Integer getType() {
        return type == null ? 0 : type;
    }

    /**
     * Same null-to-0 rule as getType; getFileCount follows it too.
     */
    public Integer getTape() {
        return tape == null ? 0 : tape;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public Long getId() {
        return id;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getFileCount() {
        return fileCount == null ? 0 : fileCount;
    }

    public long getDuration() {
        return duration;
    }

    public long getAlterTime() {
        return alterTime;
    }

    public long getAddTime() {
        return addTime;
    }
    /**
     * Given to the multi-item adapter library as the view type. Within this class only setItemType
     * and parcel reading set it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Used by RecordFileDao.readEntity with values in column order. itemType is not a parameter
     * and stays 0.
     */
    public RecordFile(Long id, String fileName, String filePath, String fileSize,
            long addTime, long alterTime, String fileType, long duration,
            String sampleRate, Integer tape, Integer type, String folderName,
            Integer fileCount) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.addTime = addTime;
        this.alterTime = alterTime;
        this.fileType = fileType;
        this.duration = duration;
        this.sampleRate = sampleRate;
        this.tape = tape;
        this.type = type;
        this.folderName = folderName;
        this.fileCount = fileCount;
    }

    public RecordFile() {
    }
    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Values are read back by position, so this order must match RecordFile(Parcel) exactly.
        // writeValue is used for the boxed fields so that null survives; writeString handles null
        // strings itself.
        dest.writeValue(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeString(this.fileSize);
        dest.writeLong(this.addTime);
        dest.writeLong(this.alterTime);
        dest.writeString(this.fileType);
        dest.writeLong(this.duration);
        dest.writeString(this.sampleRate);
        dest.writeValue(this.tape);
        dest.writeValue(this.type);
        dest.writeString(this.folderName);
        dest.writeInt(this.itemType);
        dest.writeValue(this.fileCount);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Adding or moving a field in one
     * method but not the other shifts every later value.
     */
    protected RecordFile(final Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileSize = in.readString();
        this.addTime = in.readLong();
        this.alterTime = in.readLong();
        this.fileType = in.readString();
        this.duration = in.readLong();
        this.sampleRate = in.readString();
        this.tape = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.folderName = in.readString();
        this.itemType = in.readInt();
        this.fileCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Required by Parcelable so Android can rebuild single instances and arrays from a parcel.
     */
    public static final Creator<RecordFile> CREATOR = new Creator<RecordFile>() {
        @Override
        public RecordFile createFromParcel(final Parcel source) {
            return new RecordFile(source);
        }

        @Override
        public RecordFile[] newArray(final int size) {
            return new RecordFile[size];
        }
    };
}
