<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Team checkout</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelTeamCheckoutAction" />
<c:if test="${mainArray.length() > 0}">
	<c:set var="team" value="${mainArray.getJSONObject(0)}" />
	<p>Team <c:out value="${team.opt('travelName')}" />, leader <c:out value="${team.opt('leaderName')}" />
		(<c:out value="${team.opt('credType')}" /> <c:out value="${team.opt('credNum')}" />):
		<c:out value="${team.opt('peoNum')}" /> guests, <c:out value="${team.opt('cardCount')}" /> cards out</p>
	<p>Stay <c:out value="${team.opt('checkinTime')}" /> to <c:out value="${team.opt('checkoutTime')}" />,
		<c:out value="${team.opt('haveLivedDays')}" /> lived of <c:out value="${team.opt('defaultStayDays')}" /></p>
</c:if>
<c:set var="allRoomId" value="${team.opt('allRoomId')}" />
<p><a href="${pageContext.request.contextPath}/hotelTeamExtensionAction!getCheckinTeam.action?type=checkout&amp;orderId=<c:out value='${orderId}' />">Rooms of the team</a></p>
<form method="post" action="${base}!teamCheckoutCardValidate.action">
	<input type="hidden" name="roomIds" value="<c:out value='${allRoomId}' />" />
	<p><label>Returned card number <input type="text" name="cardNo" /></label> <button type="submit">Card of this team?</button></p>
</form>
<form method="post" action="${base}!teamCheckoutCancelCard.action">
	<p><label>Returned card number <input type="text" name="cardNo" /></label> <button type="submit">Cancel card</button></p>
</form>
<form method="post" action="${base}!teamIsAllCancelCard.action">
	<input type="hidden" name="orderId" value="<c:out value='${orderId}' />" />
	<p><label>Room ids <input type="text" name="roomIds" value="<c:out value='${allRoomId}' />" /></label>
		<button type="submit">All cards back?</button></p>
</form>
<form method="post" action="${base}!settlement.action">
	<input type="hidden" name="orderId" value="<c:out value='${orderId}' />" />
	<p><label>Room ids <input type="text" name="allRoomId" value="<c:out value='${allRoomId}' />" /></label>
		<button type="submit">Bill</button></p>
</form>
</body>
</html>
