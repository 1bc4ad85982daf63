package afinal.net.tsz.afinal;

/**
 * Stand-in for afinal's HTTP client; the app only creates one.
 */
public class FinalHttp {
}
