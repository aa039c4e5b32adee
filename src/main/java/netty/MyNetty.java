package netty;

/**
 * 从android传参到golang的接口
 */
public interface MyNetty {
}
