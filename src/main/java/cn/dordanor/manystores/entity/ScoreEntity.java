package cn.dordanor.manystores.entity;

/**
 * The user's points usable on an order and the money one point is worth (scorePar).
 */
public class ScoreEntity {
    /**
     * Both values are text. Points are worth scores times scorePar, e.g. 200 points at 0.01 is
     * 2.00.
     */
    private String scores;
    private String scorePar;

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getScorePar() {
        return scorePar;
    }

    public void setScorePar(String scorePar) {
        this.scorePar = scorePar;
    }
}
