/*
 * Registers the stub server's actions, area by area.
 */
package stubserver;

final class Actions {

	private Actions() {
	}

	static void register(StubServer server) {
		AccountActions.register(server);
		TicketingActions.register(server);
		BillsActions.register(server);
		PayoutActions.register(server);
		LoadingActions.register(server);
		InsuranceActions.register(server);
		FundActions.register(server);
		RemittanceActions.register(server);
		ReportActions.register(server);
	}
}
