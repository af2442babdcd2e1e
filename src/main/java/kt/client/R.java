package kt.client;

public final class R {
  private R() {}

  public final static class string {
    public static final int app_name=0x7f0f0031;

    private string() {}
  }
}
