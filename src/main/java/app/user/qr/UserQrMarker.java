package app.user.qr;

/**
 * @description: 用户二维码Marker
 */
public interface UserQrMarker {
}
