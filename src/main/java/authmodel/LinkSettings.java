package authmodel;

/** Settings for an email action link. */
public final class LinkSettings {
   public String tenantId;
}
