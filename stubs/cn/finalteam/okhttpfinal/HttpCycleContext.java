/* Stand-in for okhttpfinal (not served): the owner of a request (an Activity or Fragment). */
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
