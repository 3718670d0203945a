package unnamed;

/** The kind of device that DeviceTypeHelper reads from the UI mode. */
public enum DeviceType { CTV, MOBILE, OTHER }
