/*
 * Stand-in for the school server's GCM registration page (job 38): registernew.php, which ServerUtilities posts a form to
 * when GCMIntentService is told of a registration id (regId, name, email, StudentCode) or of its removal (regId,
 * unregister=true). A registration is kept as a row of table "gcmdevice" (one per regId); a removal drops it. The answer is
 * the number of devices then registered for that name. (The FCM token's AndroidUserdetails_FCM is in StartMethods.)
 */
package stubserver;

import stubserver.SchoolServer.Row;

final class PushMethods {

	static void register(SchoolServer s) {
		s.rest("registernew.php", r -> {
			if (r.p("regId") == null || r.p("regId").isEmpty()) return new SchoolServer.Reply(400, "text/plain", "No regId".getBytes());
			Row old = s.row("gcmdevice", "regId", r.p("regId"));
			if ("true".equals(r.p("unregister"))) {
				s.delete("gcmdevice", "regId", r.p("regId"));
				return old == null ? "0" : String.valueOf(s.rows("gcmdevice", "name", old.get("name")).size());
			}
			s.upsert("gcmdevice", Row.of("name", r.p("name"), "email", r.p("email"), "StudentCode", r.p("StudentCode")), "regId", r.p("regId"));
			return String.valueOf(s.rows("gcmdevice", "name", r.p("name")).size());
		});
	}
}
