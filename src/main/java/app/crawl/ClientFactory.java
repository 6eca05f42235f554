package app.crawl;

import java.net.Proxy;

/**
 * The connection route of new requests: the context's proxy, else direct.
 */
public final class ClientFactory {

	private ClientFactory() {
	}

	public static Proxy getProxy() {
		AppContext context = AppContextHolder.getInstance().getContext();
		// Before a context exists, or when it has no proxy, requests go direct; this never returns
		// null.
		return context != null && context.getProxy() != null ? context.getProxy() : Proxy.NO_PROXY;
	}
}
