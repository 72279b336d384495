// Stand-in for RxPaparazzo 2 (com.miguelbcr.ui.rx_paparazzo2), which no registry here serves.
package com.miguelbcr.ui.rx_paparazzo2.entities;

/**
 * The outcome for the asking activity or fragment: the data (null unless RESULT_OK) and the
 * result code.
 */
public class Response<T, D> {
    private final T targetUI;
    private final D data;
    private final int resultCode;

    public Response(T targetUI, D data, int resultCode) {
        this.targetUI = targetUI;
        this.data = data;
        this.resultCode = resultCode;
    }

    public T targetUI() {
        return targetUI;
    }

    public D data() {
        return data;
    }

    public int resultCode() {
        return resultCode;
    }
}
