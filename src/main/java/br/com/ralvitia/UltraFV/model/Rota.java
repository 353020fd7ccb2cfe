/*
 * Holds one entry of a route: a route number and date, the partner and city visited with their
 * priorities, the outcome of the visit (visit date, order text, order code and value,
 * justification code), plus descriptive partner data and two display values, status and cor. Two
 * constructors cover the cases: the long one fills every field, while the six-argument one fills
 * only the route, date, partner and city data and leaves the rest null, 0 or false. Everything
 * else is public fields with matching getters and setters, with no checks or derived values.
 */
package br.com.ralvitia.UltraFV.model;

public class Rota {

    /**
     * String constants naming a table and a column; the column text matches the rota field.
     */
    public static final String TABLE = "ROTAS";
    public static final String ID = "ROTA";

    public int rota;
    public String data;
    /**
     * Priorities are plain ints; nothing here orders entries by them or limits their range.
     */
    public int prioridadeParceiro;
    public int parceiro;
    public int prioridadeCidade;
    public int cidade;
    public String descricao;
    public String dataVisita;
    /**
     * The order is kept twice, as text in pedido and as a number in codPedido; the class does not
     * keep the two consistent.
     */
    public String pedido;
    public int codPedido;
    /**
     * The order value is text, not a number, so it has to be parsed before any arithmetic.
     */
    public String valorPedido;
    public int justificatica;

    /**
     * The fields from here down carry partner and display data, filled only by the long
     * constructor or the setters.
     */
    public String razaoSocial;
    public String fantasia;
    public String endereco;
    public String telefone;
    public String nomeCidade;
    /**
     * Like cor, set only by the long constructor or a setter; the short constructor leaves status
     * at 0 and cor at false.
     */
    public int status;
    public boolean cor;

    public Rota() {
    }

    /**
     * Parameter order differs from field order: descricao comes second, before data, and the city
     * pair comes after justificatica. Callers must follow this order, not the field list, or
     * adjacent String and int values end up in the wrong fields.
     */
    public Rota(int rota, String descricao, String data, int prioridadeParceiro, int parceiro, String dataVisita, String pedido, int codPedido, String valorPedido, int justificatica, int prioridadeCidade, int cidade, String razaoSocial, String fantasia, String endereco, String telefone, String nomeCidade, int status, boolean cor) {
        this.rota = rota;
        this.descricao = descricao;
        this.data = data;
        this.prioridadeParceiro = prioridadeParceiro;
        this.parceiro = parceiro;
        this.dataVisita = dataVisita;
        this.pedido = pedido;
        this.codPedido = codPedido;
        this.valorPedido = valorPedido;
        this.justificatica = justificatica;
        this.prioridadeCidade = prioridadeCidade;
        this.cidade = cidade;
        this.razaoSocial = razaoSocial;
        this.fantasia = fantasia;
        this.endereco = endereco;
        this.telefone = telefone;
        this.nomeCidade = nomeCidade;
        this.status = status;
        this.cor = cor;
    }

    /**
     * Sets only the six schedule fields, in declaration order; descriptive, order and display
     * fields stay null, 0 or false.
     */
    public Rota(int rota, String data, int prioridadeParceiro, int parceiro, int prioridadeCidade, int cidade) {
        this.rota = rota;
        this.data = data;
        this.prioridadeParceiro = prioridadeParceiro;
        this.parceiro = parceiro;
        this.prioridadeCidade = prioridadeCidade;
        this.cidade = cidade;
    }


    public int getRota() {
        return rota;
    }

    public void setRota(int rota) {
        this.rota = rota;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getPrioridadeParceiro() {
        return prioridadeParceiro;
    }

    public void setPrioridadeParceiro(int prioridadeParceiro) {
        this.prioridadeParceiro = prioridadeParceiro;
    }

    public int getParceiro() {
        return parceiro;
    }

    public void setParceiro(int parceiro) {
        this.parceiro = parceiro;
    }

    public String getDataVisita() {
        return dataVisita;
    }

    public void setDataVisita(String dataVisita) {
        this.dataVisita = dataVisita;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public int getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(int codPedido) {
        this.codPedido = codPedido;
    }

    public String getValorPedido() {
        return valorPedido;
    }

    public void setValorPedido(String valorPedido) {
        this.valorPedido = valorPedido;
    }

    public int getJustificatica() {
        return justificatica;
    }

    public void setJustificatica(int justificatica) {
        this.justificatica = justificatica;
    }

    public int getPrioridadeCidade() {
        return prioridadeCidade;
    }

    public void setPrioridadeCidade(int prioridadeCidade) {
        this.prioridadeCidade = prioridadeCidade;
    }

    public int getCidade() {
        return cidade;
    }

    public void setCidade(int cidade) {
        this.cidade = cidade;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getNomeCidade() {
        return nomeCidade;
    }

    public void setNomeCidade(String nomeCidade) {
        this.nomeCidade = nomeCidade;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Boolean getter, so it follows the "is" prefix instead of "get".
     */
    public boolean isCor() {
        return cor;
    }

    public void setCor(boolean cor) {
        this.cor = cor;
    }
}
