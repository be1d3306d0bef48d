package presenters;

/** Image decoder factory: the support level (capabilities) for a format. */
public interface ItemPresenter {
    int imageSupportLevel(media.TrackFormat format);
}
