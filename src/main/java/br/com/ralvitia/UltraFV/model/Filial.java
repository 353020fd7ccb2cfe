/*
 * Keeps one branch record for the whole process, created lazily by a synchronized factory and then
 * returned to every later caller. Only codigo, uf and simplesEstadual are filled on that path.
 * fantasia, razaoSocial, endereco and cidade have no setters and stay null.
 */
package br.com.ralvitia.UltraFV.model;

public class Filial {

    private int codigo;
    private String fantasia;
    private String razaoSocial;
    private String endereco;
    private String cidade;
    private String uf;
    private String simplesEstadual;
    private static Filial filial;

    private Filial(int codigo, String fantasia, String razaoSocial, String endereco, String cidade, String uf, String simplesEstadual) {
        this.codigo = codigo;
        this.fantasia = fantasia;
        this.razaoSocial = razaoSocial;
        this.endereco = endereco;
        this.cidade = cidade;
        this.uf = uf;
        this.simplesEstadual = simplesEstadual;
    }

    /**
     * The arguments count only on the first call; later calls return the cached instance and
     * ignore them. For example, getInstancia(1, ...) followed by getInstancia(2, ...) gives codigo
     * 1 both times. synchronized keeps two simultaneous first calls from building two instances.
     */
    public static synchronized Filial getInstancia(int codigo, String uf, String simplesEstadual){
        if(filial == null){
            filial = new Filial(codigo, uf, simplesEstadual);
        }
        return filial;
    }

    private Filial(int codigo, String uf, String simplesEstadual) {
        this.codigo = codigo;
        this.uf = uf;
        this.simplesEstadual = simplesEstadual;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getFantasia() {
        return fantasia;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getCidade() {
        return cidade;
    }

    public String getUf() {
        return uf;
    }

    public String getSimplesEstadual() {
        return simplesEstadual;
    }

    /**
     * Null gives false, and so does any value except an exact "S". The comparison is
     * case-sensitive, so "s" also gives false.
     */
    public Boolean isSimplesEstadual(){
        return  simplesEstadual != null ? simplesEstadual.equals("S") : false;
    }
}
