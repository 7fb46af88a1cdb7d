package unnamed;

public interface ModelProvider {
    k20 create(Class cls);

    boolean supports(Class cls);
}
