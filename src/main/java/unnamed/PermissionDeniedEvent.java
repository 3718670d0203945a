package unnamed;

/**
 * 录音权限缺失时发送的事件
 */
public class PermissionDeniedEvent{
}
