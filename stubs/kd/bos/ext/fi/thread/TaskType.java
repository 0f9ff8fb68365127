// Stand-in for the host platform.
package kd.bos.ext.fi.thread;

public enum TaskType {
    FATVS_IFLYTEK_CALLBACK_SAVE
}
