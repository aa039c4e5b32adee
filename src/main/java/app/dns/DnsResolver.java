/*
 * Process-wide resolver whose single instance lives in a nested holder class and is built on first
 * use; resolve passes each host to a pluggable delegate and returns null while none is set.
 */
package app.dns;

public class DnsResolver {
    public static class Holder {
        public static final DnsResolver INSTANCE = new DnsResolver();
        public static DnsResolver getInstance() {
            return INSTANCE;
        }
    }

    public static DnsResolver getInstance() {
        return Holder.getInstance();
    }


    /**
     * Public and settable at any time; resolve reads it on each call.
     */
    public Delegate delegate;
    public DnsResolver(){
        delegate = null;
    }


    public String[] resolve(String host){
        if(delegate != null){
         return  delegate.resolve(host);
        }
        return null;
    }

    public interface Delegate{
        String[] resolve(String host);
    }
}
