// Stand-in for afinal's AjaxCallBack: what a FinalHttp request reports, on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    /**
     * @param errorNo the HTTP status of a reply that is not 2xx, or 0 when no reply came
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
