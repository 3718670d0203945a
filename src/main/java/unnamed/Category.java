package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Category {
  private final String name;
  private final List<CategoryItem> items;

  // Builds a default instance once when the class is loaded
  static {
    new Builder().build();
  }

  /**
   * Package-private; instances come from Builder.build, whose list is wrapped unmodifiable.
   */
  Category(String name,
           List<CategoryItem> items) {
    this.name = name;
    this.items = items;
  }

  /**
   * Creates a new builder with an empty name and an empty item list.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /** Category name */
  @ProtoField(tag = 1)
  public String getName() {
    return name;
  }

  @ProtoField(tag = 2)
  public List<CategoryItem> getItems() {
    return items;
  }

  /** Builder class for {@link Category}. */
  public static final class Builder {
    private String name;
    private List<CategoryItem> items;

    Builder() {
      name = "";
      items = new ArrayList<>();
    }

    /** Category name */
    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    /**
     * The list is not copied: build wraps it as a read-only view, so later changes to this list
     * still show through the built Category.
     */
    public Builder setItems(List<CategoryItem> items) {
      this.items = items;
      return this;
    }

    /** Builds the {@link Category} object. */
    public Category build() {
      return new Category(
          this.name,
          Collections.unmodifiableList(this.items));
    }
  }
}
