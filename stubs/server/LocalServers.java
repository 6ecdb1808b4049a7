/*
 * Replacement of the app's backend and IM servers, started together: the API server (ApiServer)
 * and the IM server (ImServer, sharing the API server's members and skeys) on loopback. Tests and
 * the start command call start(...); main runs both alone and prints the alvolor.servers value.
 */
package server;

public class LocalServers {

	public final ApiServer api;
	public final ImServer im;

	private LocalServers(ApiServer api, ImServer im) {
		this.api = api;
		this.im = im;
	}

	/** 端口 0 = 任选空闲端口 */
	public static LocalServers start(int httpPort, int wsPort) throws Exception {
		ApiServer api = new ApiServer().start(httpPort);
		ImServer im = new ImServer(api, wsPort).startAndWait();
		return new LocalServers(api, im);
	}

	/** alvolor.servers 的值：http://127.0.0.1:PORT,ws://127.0.0.1:PORT */
	public String servers() {
		return api.getBase() + ",ws://127.0.0.1:" + im.getPort();
	}

	public static void main(String[] args) throws Exception {
		LocalServers s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("alvolor.servers=" + s.servers());
	}
}
