package app.album.detail;

public abstract class BaseVideoDetailController {
}
