// Stand-in for the Agora RTC SDK (voice engine): a plain stand-in. The constants the app reads.
package io.agora.rtc;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;
    public static final int CLIENT_ROLE_AUDIENCE = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE;
}
